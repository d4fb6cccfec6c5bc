var heroServers = ["https://hero1.app.example", "https://hero2.app.example"];
